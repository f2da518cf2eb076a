package com.yl.signature.utils;

public class MyVolleyTools {
}
