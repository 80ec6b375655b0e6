package com.nd.model;

/**
 * Stand-in for the pay SDK's com.nd.model.PayState: how a payment ended on the device.
 */
public enum PayState {
    Success,
    Paying,
    Cancel,
    Fail
}
