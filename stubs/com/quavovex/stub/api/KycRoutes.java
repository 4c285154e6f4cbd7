// Part of the API stand-in (ApiStandIn): identity verification (KYC): upload keys, object storage
// of the pictures, the licence of the ID-document scanner (always refused), and the KYC record handed in. No text
// recognition runs here, so an OCR check never finds the document's data.
package com.quavovex.stub.api;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class KycRoutes {
    static final int LICENCE_REFUSED = 10005;

    static void register(ApiStandIn api) {
        // {type} -> {startsWith: the prefix the object key must take}
        api.route("v1/upload/getKey", call -> {
            call.user();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("startsWith", "kycdata/");
            return result;
        });
        // {key, data: the file in base64}: stores the file under its key
        api.route("v1/upload/putObject", call -> {
            call.user();
            String key = call.param("key");
            String data = call.param("data");
            if (key == null || !key.startsWith("kycdata/") || data == null || data.isEmpty()) {
                throw new ApiError(StandInState.BAD_PARAM, "Missing key or data");
            }
            call.state.objects.put(key, Base64.getDecoder().decode(data));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("key", key);
            return result;
        });
        // {country_code, type}: the scanner's licence server is not rebuilt here, so its licence is always refused
        api.route("v1/kyc/getAuthLicense", call -> {
            call.user();
            throw new ApiError(LICENCE_REFUSED, "The document scanner's licence was refused");
        });
            // {country_code, identity_frond_side, latest_photo, identity_other_side, id_type} -> {sign}
        api.route("v1/kyc/saveCom", call -> {
            StandInState.User user = call.user();
            keep(call, user, "country_code", "identity_frond_side", "latest_photo", "identity_other_side", "id_type");
            String sign = "ocr" + user.user_id + "_" + System.currentTimeMillis();
            user.kyc.put("sign", sign);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("sign", sign);
            return result;
        });
        // {sign} -> {code: 2, the document could not be read}
        api.route("v1/kyc/getOcrInfo", call -> {
            StandInState.User user = call.user();
            if (call.param("sign") == null || !call.param("sign").equals(user.kyc.get("sign"))) {
                throw new ApiError(StandInState.BAD_PARAM, "Unknown sign");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("code", 2);
            return result;
        });
        // {first_name, real_name, identity, country, identity_frond_side, identity_other_side,
        // identity_in_hand, type}: the data goes in for review (is_real_name 1, in the next sign-in answer)
        api.route("v1/kyc/saveInfo", call -> {
            StandInState.User user = call.user();
            keep(call, user, "first_name", "real_name", "identity", "country", "identity_frond_side", "identity_other_side", "identity_in_hand", "type");
            user.is_real_name = 1;
            return new LinkedHashMap<>();
        });
    }

    /** Keeps the fields in the user's KYC record; the first picture named must have been uploaded. */
    private static void keep(ApiCall call, StandInState.User user, String... fields) throws ApiError {
        for (String field : fields) {
            String value = call.param(field);
            if (field.startsWith("identity_") || field.equals("latest_photo")) {
                if (value != null && !call.state.objects.containsKey(value)) {
                    throw new ApiError(StandInState.BAD_PARAM, "No uploaded picture " + value);
                }
                if (value == null && field.equals("identity_frond_side")) {
                    throw new ApiError(StandInState.BAD_PARAM, "Missing identity_frond_side");
                }
            }
            user.kyc.put(field, value);
        }
    }
}
