package com.we.modoo.common;

/** A mission of the rewards service, as AssetManager.missionMap keys it by id. */
public class C2Client {
}
