/*
 * Turns a "getLayerResp" socket reply into a call to onGetLayerResp. The result is passed along
 * with a layer number, which is read from the reply data when a data object is given and is -1
 * otherwise.
 */
package net.fennora.talkie.im.room.response;

import net.fennora.talkie.im.bean.IResult;
import net.fennora.talkie.im.room.response.base.RoomCallback;
import net.fennora.talkie.im.room.response.base.RoomSocketResponse;
import net.fennora.talkie.im.utils.JsonUtils;

import org.json.JSONObject;

public class GetLayerResponse extends RoomSocketResponse {
    public GetLayerResponse(RoomCallback action) {
        super(action);
    }

    @Override
    public String getEvent() {
        return "getLayerResp";
    }

    @Override
    public void handleResult(IResult result) {
        // There is no data object on this path, so no layer can be read and the callback gets -1.
        callback.onGetLayerResp(result, -1);
    }

    @Override
    protected void handleResultData(IResult result, JSONObject resultData) {
        // The layer comes from the "layer" key of the data object.
        int layer = JsonUtils.getInt(resultData, "layer");
        callback.onGetLayerResp(result, layer);
    }
}
