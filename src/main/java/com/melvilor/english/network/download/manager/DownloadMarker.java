/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.melvilor.english.network.download.manager;

public interface DownloadMarker {

}
