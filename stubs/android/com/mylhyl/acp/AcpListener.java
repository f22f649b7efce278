// Stand-in (working) for Acp's AcpListener: the outcome of a permission request, on the main thread.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
