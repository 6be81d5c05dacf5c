/*
 * Stand-in for the Smaato SOMA ad type (com.smaato.soma.AdType): the kinds of ad a banner asks for.
 */
package com.smaato.soma;

public enum AdType {
	IMAGE, TEXT, RICHMEDIA, ALL
}
