/*
 * Encodes 16-bit samples from a ring buffer into AAC on its own thread and appends each frame to a
 * file. run() polls the buffer while recording is true and encodes blocks of 1024 shorts with the
 * native encoder. It writes each non-empty output and stores that frame's byte size in frames, so
 * cutFramesFromFile can later remove whole frames from the end. Other threads steer the loop
 * through volatile flags: recording, reopenRequested, stopRequested, and the static cutRequested
 * with pendingCutFrames that AacEncodeThread.cutFrames sets. finished turns true once the try
 * block of run() ends.
 */
package audio.encode;

import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;

import app.text.AppUtils2;
import app.util.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:  encode aac format in ai recorder.
 */

public class AacEncodeAiThread extends Thread{
    /**
     * Number of frames to remove on the next pass; it is read only while cutRequested is true.
     */
    public static volatile long pendingCutFrames; // wait to be cutted in next loop.
    /**
     * Set by AacEncodeThread.cutFrames; run() checks it once per pass, performs the cut, then
     * clears it.
     */
    public static volatile boolean cutRequested;
    /**
     * Handle returned by encoder.init; every encode call and the final destroy use it.
     */
    public long encoderHandle;
    public JNIAACEncode encoder = null;  // native aac codec encode object
    public int channelCount = 1;   //通道数
    public int sampleRate = 44100;     //采样率
    public int bitRate = 128000;    // 128kbps
    /**
     * Size in bytes of one block; run() reads bufferSize/2 = 1024 shorts from the ring buffer for
     * each encode call.
     */
    public int bufferSize = 2048;
    public volatile boolean finished = false; // mean thread state
    public volatile boolean stopRequested = false;
    public long fileLength = 0;
    public RandomAccessFile output = null;
    public long cutOffset = 0;   // offset counter while cutting.
    public List<FrameInfo> frames = new ArrayList<>();               //  保存aac帧边界
    public String outputPath = "mnt/sdcard/183/pureVoice.aac";
    /**
     * When set, run() closes outputPath, reopens it at its end and re-arms the start-up skip on
     * the next pass, then clears the flag.
     */
    public boolean reopenRequested = false;
    public volatile boolean recording = false;     // record state
    public int maxDurationSeconds = 2 * 60 * 60;
    /**
     * Equals 7,200,000 ms, computed once at construction, so changing maxDurationSeconds later
     * does not update it.
     */
    public int maxDurationMillis = maxDurationSeconds * 1000;
    public RingBuffer buffer = new RingBuffer(2048 * 100);      // record buffer


    /**
     * Byte length of one written AAC frame; the list of these lets a cut step back frame by frame.
     */
    public class FrameInfo{
        public int byteSize = 0;
    }

    /**
     * Removes the last cutFrames frames. It sums their byte sizes and moves the pointer back by
     * that sum, then scans forward for the four-byte header pattern and truncates the file where
     * the scan stops. A cutFrames above frames.size() is clamped. Example: last frames of 371 and
     * 372 bytes, pointer 10000 and cutFrames 2 give cutOffset 743 and a new pointer of 9257.
     * Returns false only for a null file or list or for cutFrames of 0 or less; I/O errors are
     * printed and still return true.
     */
    public boolean cutFramesFromFile(RandomAccessFile file, long cutFrames){
        if (file != null && cutFrames>0 && frames != null){
            try{
                if (cutFrames>frames.size()){
                    cutFrames = frames.size();
                }

                cutOffset = 0;
                for (int i = 0; i<cutFrames; i++){
                    cutOffset += frames.get(frames.size() - 1).byteSize;
                    frames.remove(frames.size() - 1);
                }
                file.seek(file.getFilePointer() - cutOffset);
                // From here cutOffset holds the absolute position of the cut point, which is the
                // base of the scan below.
                cutOffset = file.getFilePointer();

                byte[] tag = new byte[4];
                int seekPos = 0;      // pos seeking forward
                // Each read advances the pointer by 4, so the pointer is reset to cutOffset +
                // seekPos before the next test and before the truncation.
                while (true){
                    file.read(tag, 0, tag.length);
                    // ADTS frame header
                    boolean isTagOK = tag[0] == (byte) 255 && tag[1] == (byte) 241 && tag[2] == 80 && tag[3] == -128;
                    if (isTagOK){
                        file.seek(cutOffset + seekPos);
                        break;
                    }
                    seekPos++;
                    // Gives up after 2049 positions; the truncation then happens wherever the last
                    // read left the pointer.
                    if (seekPos>2048){
                        break;
                    }
                    file.seek(cutOffset + seekPos);
                }
                file.setLength(file.getFilePointer());
                return true;
            }catch(Exception e){
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public void run(){
        Logger.error("AACEncodeAIThread is running");
        // create encode object
        encoder = new JNIAACEncode();
        // One-element array that the native init fills with the encoder's output frame length.
        int[] outLen = new int[1];

        //初始化编码器,返回编码器
        encoderHandle = encoder.init(channelCount, sampleRate, bitRate, outLen); // bitRate = 128000
        int aacFrameLen = outLen[0];
        Logger.error(AppUtils2.concatStringInt("AACEncodeAIThread is running aacFrameLen = ", aacFrameLen));
        long curStamp = System.currentTimeMillis();

        short[] samples = new short[bufferSize/2];
        try{
            File file = new File(outputPath);
            if (!file.exists()){
                boolean createFileRes = file.createNewFile();
                Logger.debug("AACEncodeAIThread createNewFile res = " + createFileRes);
            }
            output = new RandomAccessFile(outputPath, "rw");  // we will append content to the same file.
            fileLength = file.length();
            output.seek(fileLength);
            // Milliseconds of audio already in the file at the configured bit rate. Integer
            // division drops the fraction before scaling: 100000 bytes gives 800000 / 128000 = 6,
            // so 6000 ms.
            int recordFileOldTime = (int)(fileLength * 8 /bitRate * 1000);
            Logger.error("AACEncodeAIThread is running recordFileOldTime = " + recordFileOldTime);

            int cutCounter = 0; // frames skipped after a cut
            // Starting at 10 keeps the skip test below false for a new file; appending resets it
            // to 0, so the first two encoded frames are dropped.
            int encodeCounter = 10; // count the encoded frames, we might ignore first 0~2.
            boolean isIgnoringBeginning = false;
            int isNeedCutFrmCount = 0;       //是否需要剪掉部分bpm帧，0不需要，1需要

            if (fileLength>0){
                isIgnoringBeginning = true;
                encodeCounter = 0;
            }

            do{
                // Leaves early only when no buffer is attached and finished is already true.
                if (buffer==null && finished){
                    Logger.debug("AACEncodeAIThread run break");
                    break;
                }
                //检查文件控制
                if (reopenRequested){
                    output.close();
                    output = new RandomAccessFile(outputPath, "rw");
                    fileLength = file.length();
                    output.seek(fileLength);
                    if (fileLength>0){
                        isIgnoringBeginning = true;
                        encodeCounter = 0;
                    }
                    reopenRequested = false;
                }

                // The cut runs between encode calls, so the file pointer sits at the end of the
                // last written frame.
                if (cutRequested){          //若需要剪切
                    Logger.error("AACEncodeAIThread is running isFrameListCutted = " + cutRequested);
                    if (cutFramesFromFile(output, pendingCutFrames)){
                        // Arms the skip below, which discards the next three non-empty encoder
                        // outputs.
                        isNeedCutFrmCount = 1;
                    }
                    cutRequested = false;
                }

                // Encodes only when at least 1024 samples are buffered; otherwise the thread
                // sleeps 2 ms and polls again.
                if (recording && (buffer==null || buffer.available>=bufferSize/2)){//录制控制 当buffer中size>=1024
                    buffer.read(samples, bufferSize/2);

                    byte[] outBuf = encoder.encode(encoderHandle, samples, bufferSize/2);//编码
                    if (outBuf.length!=0){
                        if (isNeedCutFrmCount == 1){
                            cutCounter++;
                            if (cutCounter<=2){
                                // In a do-while, continue jumps to the stopRequested test, so a
                                // stop still ends the loop while frames are being skipped.
                                continue;
                            }
                            cutCounter = 0;
                            isNeedCutFrmCount = 0; //预热结束  停止剪切
                            continue;
                        }

                        encodeCounter++;

                        if (encodeCounter<=2 && isIgnoringBeginning){   //这里不写
                            continue;
                        }
                        isIgnoringBeginning = false;
                        // 帧数*1024/44.1 = 帧时长（ms），加上原文件时长即为当前录制时长
                        if ((frames.size()*1.0*1024/44.1 + recordFileOldTime)<maxDurationMillis){
                            output.write(outBuf, 0, outBuf.length);
                            FrameInfo frameInfo = new FrameInfo();
                            frameInfo.byteSize = outBuf.length;
                            frames.add(frameInfo);
                        }
                    }

                    try{
                        // Touches the file on every pass so that a failure surfaces here; the
                        // rethrown exception ends the loop.
                        output.length();                           //当前真实文件大小
                    }catch(Exception ex){
                        Logger.errorWithTrace(ex, "write error");
                        // handled by the outer catch
                        throw new NullPointerException();
                    }
                }
                else{
                    Thread.sleep(2);
                }
            }while (!stopRequested);

            // cancelled: restore the original length
            if (stopRequested && fileLength>0){
                output.setLength(fileLength);
            }
            //校正
            if (output.length()>output.getFilePointer()){
                output.setLength(output.getFilePointer());
            }
            output.close();
            output = null;

            //销毁编码器实例
            encoder.destroy(encoderHandle);
            Logger.debug("AACEncodeAIThread" , "AACencode over");
        }catch(Exception e){
            e.printStackTrace();
            Logger.debug("AACEncodeAIThread Exception time = " + (System.currentTimeMillis() - curStamp));
            try{
                if (output != null){
                    output.close();
                    output = null;
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            encoder.destroy(encoderHandle);
        }finally{
            // Set whether the try block ended normally or by an exception.
            finished = true;
        }
    }
}
