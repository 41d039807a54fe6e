/*
 * Creates a room at "room/create" with the given name, sent as "" when none is set.
 */
package net.fennora.talkie.im.api.request.room;

import android.text.TextUtils;

import net.fennora.talkie.im.api.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRoomRequest extends BaseRequest {

    private String name;

    public CreateRoomRequest(){
        // Starts with no name, which getBodyParams turns into "".
        this.name = null;
    }

    public void setName(String name){
        this.name = name;
    }

    @Override
    protected String getPath() throws RequestException {
        return "room/create";
    }

    @Override
    protected JSONObject getBodyParams() throws RequestException {
        try {
            // The "name" key is always present, even for a null or empty name.
            return new JSONObject().put("name", TextUtils.isEmpty(this.name)?"":this.name);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
