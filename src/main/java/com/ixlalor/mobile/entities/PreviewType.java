/*
 * Pairs each preview kind with the lowercase string returned by getValue.
 */
package com.ixlalor.mobile.entities;

public enum PreviewType {
  IMAGE("image"),
  MOVIE("movie"),
  DOCUMENT("document");

  private final String value;

  PreviewType(String value) {
    this.value = value;
  }

  public final String getValue() {
    return value;
  }
}
