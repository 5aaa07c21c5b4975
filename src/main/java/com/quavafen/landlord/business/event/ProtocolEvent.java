package com.quavafen.landlord.business.event;

/**
 * Posted when the privacy-protocol state is settled (1 = settled).
 */
public class ProtocolEvent {

    private final int mWhat;

    public ProtocolEvent(int what) {
        mWhat = what;
    }

    public int getWhat() {
        return mWhat;
    }
}
