package com.yl.signature.shan.two;

public class AsyncImageLoader {
}
