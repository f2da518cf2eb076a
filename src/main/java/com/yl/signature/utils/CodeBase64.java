package com.yl.signature.utils;

public class CodeBase64 {
}
