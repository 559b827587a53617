/*
 * Parses a semicolon-separated cookie string into one name, value and path record for SESSIONID or
 * UID, with JSON keys for mapping. Getters and setters expose the fields.
 */
package cn.pritevex.app.entity.common;

import cn.pritevex.app.entity.JSONField;

public class CookieItem
{
	@JSONField(key = "value")
	private String value;
	@JSONField(key = "path")
	private String path;
	@JSONField(key = "maxAge")
	private long maxAge;
	@JSONField(key = "name")
	private String name;

	/**
	 * A string without a semicolon leaves every field at its default. Example: "JSESSIONID=abc;
	 * Path=/app" gives name SESSIONID, value abc, path /app and maxAge -1.
	 */
	public CookieItem(String cookieStr)
	{
		if (cookieStr != null && !cookieStr.isEmpty())
		{
			// Any segment containing SESSIONID counts, so JSESSIONID matches too. The value is
			// everything after the first '='.
			if (cookieStr.contains(";") && cookieStr.contains("SESSIONID"))
			{
				String[] splits = cookieStr.split(";");
				for (int i = 0; i < splits.length; i++)
				{
					if (splits[i].contains("SESSIONID") && splits[i].contains("="))
					{
						String[] v = splits[i].split("=", 2);
						name = "SESSIONID";
						value = v[1];
						maxAge = -1;
					}

					// Path is taken only once a name is set, so a Path segment that comes before
					// the cookie segment is skipped.
					if (splits[i].contains("Path") && null != name && !name.isEmpty())
					{
						path = splits[i].split("=")[1];
					}
				}
			}

			// This pass runs after the SESSIONID pass, so when both names appear the UID values
			// win. A name left over from the first pass already satisfies the Path check here.
			if (cookieStr.contains(";") && cookieStr.contains("UID"))
			{
				String[] splits = cookieStr.split(";");
				for (int i = 0; i < splits.length; i++)
				{
					if (splits[i].contains("UID") && splits[i].contains("="))
					{
						String[] v = splits[i].split("=", 2);
						name = "UID";
						value = v[1];
						maxAge = -1;
					}

					if (splits[i].contains("Path") && null != name && !name.isEmpty())
					{
						path = splits[i].split("=")[1];
					}
				}
			}
		}
	}

	public long getMaxAge()
	{
		return maxAge;
	}

	public String getName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}

	public String getValue()
	{
		return value;
	}

	public void setMaxAge(long maxAge)
	{
		this.maxAge = maxAge;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
