/*
 * Holds a country's display title, code and sort letters. It can travel between Android components
 * as a Parcelable whose CREATOR rebuilds it through the Parcel constructor.
 */
package com.dorvinia.lizhi.lzaccountkit.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryCode implements Parcelable {
  public static final Parcelable.Creator<CountryCode> CREATOR = new Parcelable.Creator<CountryCode>() {
    @Override
    public CountryCode createFromParcel(Parcel source) {
      return new CountryCode(source);
    }

    @Override
    public CountryCode[] newArray(int size) {
      return new CountryCode[size];
    }
  };

  public String title;
  public String code;
  public String sortLetters;

  public CountryCode() {
  }

  /**
   * Reads the three strings in the same order writeToParcel writes them: title, code, then
   * sortLetters.
   */
  public CountryCode(Parcel source) {
    this.title = source.readString();
    this.code = source.readString();
    this.sortLetters = source.readString();
  }

  /**
   * Leaves sortLetters null, so it is later written to a parcel as a null string.
   */
  public CountryCode(String title, String code) {
    this.title = title;
    this.code = code;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  @Override
  public String toString() {
    // Omits sortLetters, so two codes that differ only in sortLetters print the same.
    return "CountryCode{" + "title='" + title + '\'' + ", code='" + code + '\'' + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.title);
    dest.writeString(this.code);
    dest.writeString(this.sortLetters);
  }

}
