/*
 * Fetches the resource at one URL over HTTP GET. download resumes a partial file: it reads the
 * local file's length, requests the next slice of at most 102400 bytes with a Range header, and
 * appends the body. Repeated calls with the same totalLength therefore grow the file chunk by
 * chunk until it reaches totalLength, and fileSize can supply that total from the server's
 * Content-Length. downloadThumb fetches the whole body in one request, also appending.
 */
package com.welsanix.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载，每次限制：100K(102400字节)
 * 
 *
 */
public class DownloadFile { 
    private URL url = null;               
    
    public DownloadFile(URL url){   
        this.url = url;
    }   
    
    public void download(String fileName, long totalLength) throws IOException {
        File file = new File(fileName);
        // A missing file has length 0, so the first call starts at byte 0.
        long begin = file.length();   
        
        if (begin < totalLength) {
            // Range ends are inclusive: begin 204800 gives end 307199, which is 102400 bytes.
            long end = begin + 102399;
            // For totalLength 250000 and begin 204800, end is clamped to 250000.
            if (end > totalLength) {
                end = totalLength;
            }
            
            String sProperty = "bytes=" + begin + "-" + end;
            
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty( "User-Agent", "NetFox");
            conn.setRequestProperty("RANGE", sProperty);
            conn.connect();
            
            InputStream in = conn.getInputStream();                   
            // Append mode places the new slice after the bytes already on disk.
            FileOutputStream fileOutput = new FileOutputStream(file, true);                  
                       
            //下载文件  
            int readLength = 0;  
            byte[] readByte=new byte[1024];  
            readLength = in.read(readByte);  
            while (readLength!=-1){              
                fileOutput.write(readByte,0,readLength);                  

                readLength = in.read(readByte);  
            }  
            fileOutput.flush();  
            fileOutput.close(); 
        }   
    }
    

    public int fileSize(){
        // 获取文件大小
        int fileSize = -1;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty( "User-Agent", "NetFox");
            conn.connect();
            
            // getContentLength gives -1 when the length is unknown; -1 also remains after an
            // IOException.
            fileSize = conn.getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }  

        return fileSize;
    }
    
    public String getFileName(){
        String fileName = null;
        String fileUrl = this.url.getFile();
        if (fileUrl != null) {
            // URL.getFile includes any query string; for /a/b/pic.jpg this yields pic.jpg.
            int index = fileUrl.lastIndexOf(File.separator);
            if(index != -1){
                fileName = fileUrl.substring(index + 1);
            }else{
                fileName = fileUrl;
            }
        }
        return fileName;
    }
    
    public void downloadThumb(String saveFile) throws IOException {
        File file = new File(saveFile);
        
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty( "User-Agent", "NetFox");
        conn.connect();
        
        InputStream in = conn.getInputStream();                   
        // Append mode means an existing file at saveFile is extended, not replaced.
        FileOutputStream fileOutput = new FileOutputStream(file, true);                  
                   
        //下载文件  
        int readLength = 0;  
        byte[] readByte=new byte[1024];  
        readLength = in.read(readByte);  
        while (readLength!=-1){              
            fileOutput.write(readByte,0,readLength);                  

            readLength = in.read(readByte);  
        }  
        fileOutput.flush();  
        fileOutput.close(); 
    }
}
