package com.mojang.authlib.properties;

import java.util.LinkedHashMap;

/** Stand-in for authlib's PropertyMap: properties by name. */
public class PropertyMap extends LinkedHashMap<String, Property> {}
