package com.quavovex.www.quavovex_library.network;

import com.frank.www.base_library.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Request bodies: a v1 body of one or more commands, or a v3 body of the parameters. */
public class RequestParms {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final List<Map<String, Object>> mCmds = new ArrayList<>();

    public RequestParms addCmd(String cmd, Map<String, ?> body) {
        Map<String, Object> command = new HashMap<>();
        command.put("cmd", cmd);
        // A copy: Gson cannot build JDK-private maps such as Collections.emptyMap() on Java 9+.
        command.put("body", body == null ? null : new HashMap<>(body));
        mCmds.add(command);
        return this;
    }

    /** {"cmds":[{"cmd":..., "body":{...}}, ...]} */
    public RequestBody build() {
        Map<String, Object> body = new HashMap<>();
        body.put("cmds", mCmds);
        return RequestBody.create(JSON, GsonUtils.toJson(body));
    }

    public static RequestBody build_V3(Map<String, ?> params) {
        return RequestBody.create(JSON, GsonUtils.toJson(params));
    }
}
