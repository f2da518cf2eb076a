package com.yl.signature.UI;

public class Result {
}
