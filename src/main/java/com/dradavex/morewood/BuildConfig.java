package com.dradavex.morewood;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
