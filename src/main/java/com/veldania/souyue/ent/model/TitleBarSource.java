/*
 * Holds five strings that describe a title bar source and lets Android pass them between
 * components as a Parcelable. writeToParcel and createFromParcel handle the fields in the same
 * order: name, url, logo, color, desc.
 */
package com.veldania.souyue.ent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TitleBarSource implements Parcelable {
	private String name;
	private String url;
	private String logo;
	private String color;
	private String desc;

	public final String getName() {
		return name;
	} 

	public final String getUrl() {         
		return url; 
	}

	@Override 
	public int describeContents() {
		return 0;
	}

	/**
	 * Any change to this order must be made in createFromParcel as well, or the fields will be
	 * read into the wrong slots.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(logo);
		dest.writeString(color);
		dest.writeString(desc);
	}

	public static final Parcelable.Creator<TitleBarSource> CREATOR = new Parcelable.Creator<TitleBarSource>() {
		// Null strings written by writeString are read back as null.
		public TitleBarSource createFromParcel(Parcel in) {
			TitleBarSource source = new TitleBarSource();
			source.name = in.readString();
			source.url = in.readString();
			source.logo = in.readString();
			source.color = in.readString();
			source.desc = in.readString();
			return source;
		}

		public TitleBarSource[] newArray(int size) {
			return new TitleBarSource[size];
		}
	};

}
