package com.yl.signature.shan;

public class AsyncImageLoader {
}
