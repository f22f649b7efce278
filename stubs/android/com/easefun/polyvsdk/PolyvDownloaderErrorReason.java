// Stand-in (plain) for the Polyv SDK's PolyvDownloaderErrorReason: why a download failed (no detail is kept).
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
}
