package com.yl.signature.downtool;

public class MyPicDownSelf {
}
