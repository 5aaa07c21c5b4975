// Stand-in for the Kuaishou ad SDK's ad request scene (outside code, no registry serves it).
package com.kwad.sdk.protocol.model;

public class AdScene {

    private final long mPosId;

    public AdScene(long posId) {
        mPosId = posId;
    }

    public long getPosId() {
        return mPosId;
    }
}
