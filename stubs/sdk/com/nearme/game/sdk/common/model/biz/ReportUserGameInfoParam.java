// Stand-in for the OPPO game-centre SDK (a sign-in and billing service that can't be had here).
// Only constructed by a private method that nothing calls; it carries nothing.
package com.nearme.game.sdk.common.model.biz;

import java.util.Map;

public class ReportUserGameInfoParam {

    public ReportUserGameInfoParam(String gameId, String service, int roleLevel, String roleId,
                                   String roleName, String chapter, Map<String, Number> pointValue) {
    }
}
