package cn.pritevex.app;

public final class BuildConfig {
}
