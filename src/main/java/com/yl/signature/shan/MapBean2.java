package com.yl.signature.shan;

public class MapBean2 {
}
