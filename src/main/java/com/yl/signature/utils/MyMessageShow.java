package com.yl.signature.utils;

public class MyMessageShow {
}
