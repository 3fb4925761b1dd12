// Stand-in for the device identifier library's answer (no registry serves that library).
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
