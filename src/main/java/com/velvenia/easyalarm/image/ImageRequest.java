/*
 * An immutable value that ImageFetcher reads to build its view tag key and to choose the decode
 * sample size, so width, height and url all take part in matching a result to its view.
 */
package com.velvenia.easyalarm.image;

/**
 * An image to load from a URL, decoded to about width x height pixels.
 */
public class ImageRequest {

  private final int width;
  private final int height;
  private final String url;

  public ImageRequest(final int width, final int height, final String url) {
    this.width = width;
    this.height = height;
    this.url = url;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public String getUrl() {
    return this.url;
  }
}
