/*
 * Holds what a video call needs, read from JSON: an access token and a room name.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoCall implements Serializable {

  @SerializedName("access_token")
  @Expose
  private String accessToken;

  @SerializedName("room_name")
  @Expose
  private String roomName;

  public String getAccessToken() {

    return accessToken;
  }

  public void setAccessToken(String accessToken) {

    this.accessToken = accessToken;
  }

  public String getRoomName() {

    return roomName;
  }

  public void setRoomName(String roomName) {

    this.roomName = roomName;
  }
}
