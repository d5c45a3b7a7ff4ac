/*
 * Forwards native events to Unity as a JSON message with method_name and, when non-null, result,
 * sent to NativeAgent.NativeCallback; exceptions are printed, not thrown.
 */
package com.ixriza.framework;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class Utils {

	public static void CallUnity(String method_name, Object result){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("method_name", method_name);
			if(result != null) {
				jsonObject.put("result", result);
			}
			UnityPlayer.UnitySendMessage("NativeAgent","NativeCallback",jsonObject.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
