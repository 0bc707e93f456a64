package com.melvilor.english.framework.network.fileLoad.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * <br> ClassName:   FileLoadService
 * <br> Description: 文件下载服务接口类
 */
public interface FileLoadService {

  /**
   * @param url 文件下载 url
   * @return 请求返回值
   * 注解描述 ：该请求不会对响应体进行缓冲，而是将响应体字节流逐段返回给接口调用者。
   * 字节流通过 ResponseBody#byteStream()被返回。
   */
  @GET
  @Streaming
  Observable<ResponseBody> download(@Url String url);
}
