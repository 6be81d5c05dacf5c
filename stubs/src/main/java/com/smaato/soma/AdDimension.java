/*
 * Stand-in for the Smaato SOMA banner dimension (com.smaato.soma.AdDimension): each dimension with
 * its banner height in dp; NOT_SET has none.
 */
package com.smaato.soma;

public enum AdDimension {
	DEFAULT(50), MEDIUMRECTANGLE(250), SKYSCRAPER(600), LEADERBOARD(90), NOT_SET(0);

	final int height;

	AdDimension(int height) {
		this.height = height;
	}
}
