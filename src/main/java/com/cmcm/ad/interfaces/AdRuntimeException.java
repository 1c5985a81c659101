/*
 * Unchecked exception that carries only a reason message.
 */
package com.cmcm.ad.interfaces;

public class AdRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 5697378993712660209L;

    public AdRuntimeException(String reason) {
        super(reason);
    }
}
