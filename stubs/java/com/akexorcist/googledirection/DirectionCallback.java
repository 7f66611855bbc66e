// Stand-in for the GoogleDirection library: told the answer of a directions request.
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;

/** Told the answer of a directions request. */
public interface DirectionCallback {

    void onDirectionSuccess(Direction direction, String rawBody);

    void onDirectionFailure(Throwable t);
}
