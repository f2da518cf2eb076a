package com.yl.signature.shan;

public class ResResultList {
}
