/*
 * Output stream that opens its file only on the first write, so a file that is never written to is
 * never created or truncated. Each write method calls ensureOpen and then hands off to the
 * FileOutputStream it creates. close and flush act on that stream only if it has been opened.
 */
package com.incors.toolbox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class JITFileOutputStream extends OutputStream {

  private java.io.File file;
  private java.io.FileOutputStream fos;

  public JITFileOutputStream(java.io.File file) {
    this.file = file;
  }

  /**
   * Creates the stream once; later calls reuse the same instance.
   */
  private void ensureOpen() throws IOException {
    if (fos == null) {
      fos = new java.io.FileOutputStream(file);
    }
  }
  
  public void write(int b) throws IOException {
    ensureOpen();
    fos.write(b);
  }
  
  public void close() throws IOException {
    super.close();
    if (fos != null)
      fos.close();
  }
  
  public void flush() throws IOException {
    super.flush();
    if (fos != null)
      fos.flush();
  }
    
  public void write(byte[] b) throws IOException {
    ensureOpen();
    fos.write(b);
  }
  
  public void write(byte[] b, int off, int len) throws IOException {
    ensureOpen();
    fos.write(b, off, len);
  }

  
}
