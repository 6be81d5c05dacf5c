/*
 * Stand-in for the Smaato SOMA exception
 * (com.smaato.soma.exception.BannerHeightForAdDimensionFailed): the banner height of a dimension
 * could not be given.
 */
package com.smaato.soma.exception;

public class BannerHeightForAdDimensionFailed extends Exception {
	public BannerHeightForAdDimensionFailed(String message) {
		super(message);
	}
}
