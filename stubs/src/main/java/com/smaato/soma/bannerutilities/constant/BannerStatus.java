/*
 * Stand-in for the Smaato SOMA load status (com.smaato.soma.bannerutilities.constant.BannerStatus).
 */
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
	SUCCESS, ERROR
}
