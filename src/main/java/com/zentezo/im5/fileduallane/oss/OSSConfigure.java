package com.zentezo.im5.fileduallane.oss;

/**
 * Settings handed to OSSImpl.setOSSConfig; the upload data of each task carries what it uses.
 */
public class OSSConfigure {
}
