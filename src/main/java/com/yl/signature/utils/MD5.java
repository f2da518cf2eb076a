package com.yl.signature.utils;

public class MD5 {
}
