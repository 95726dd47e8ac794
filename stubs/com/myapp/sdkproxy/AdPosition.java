package com.myapp.sdkproxy;

/** Stand-in for the host framework's banner position. */
public enum AdPosition {
	TOP, BOTTOM
}
