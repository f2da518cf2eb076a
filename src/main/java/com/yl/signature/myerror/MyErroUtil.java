package com.yl.signature.myerror;

public class MyErroUtil {
}
