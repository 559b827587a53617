/*
 * Rebuilds a Project from a Parcel. It makes an empty Project, calls readFromParcel on it and
 * returns it. The class-loader overload ignores its loader and delegates to that path, and
 * newArray only allocates.
 */
package cn.pritevex.app.entity.response.carservice;

import android.os.Parcel;
import android.os.Parcelable;

import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse.Project;

final class ProjectCreator implements Parcelable.ClassLoaderCreator<Project> {

    @Override
    public Project createFromParcel(Parcel in, ClassLoader loader) {
        return createFromParcel(in);
    }

    @Override
    public Project createFromParcel(Parcel source) {
        Project project = new Project();
        project.readFromParcel(source);
        return project;
    }

    @Override
    public Project[] newArray(int size) {
        return new Project[size];
    }

}
