package com.quavafen.landlord.business.event;

/**
 * A change of the step counting type (see StepStore).
 */
public class StepTypeEvent {

    private final int mStepType;

    public StepTypeEvent(int stepType) {
        mStepType = stepType;
    }

    public int getStepType() {
        return mStepType;
    }
}
