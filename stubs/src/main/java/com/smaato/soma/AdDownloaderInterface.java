/*
 * Stand-in for the Smaato SOMA ad downloader (com.smaato.soma.AdDownloaderInterface): the loader
 * that reports a received banner; the SDK calls none of its members.
 */
package com.smaato.soma;

public interface AdDownloaderInterface {
}
