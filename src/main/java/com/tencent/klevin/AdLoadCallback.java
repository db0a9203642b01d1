/*
 * Handles the HTTP result of one ad load request. On a response it reads the body, parses it as an
 * SspResponse, and then either passes a zero-code response to the owning KlevinCore or fails the
 * load. Every failure path runs in the same order: clear the owner's handler queue for this
 * request, notify the listener through the owner, then report an ssp_fail event. That event
 * carries the request id, the first requested position and the elapsed milliseconds. The fields
 * captured by the constructor are shared by both callbacks and never reassigned.
 */
package com.tencent.klevin;

import com.tencent.klevin.ads.ad.AdRequest;
import com.tencent.klevin.base.http.HttpCall;
import com.tencent.klevin.base.http.HttpCallback;
import com.tencent.klevin.base.http.HttpResponse;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.core.ad.AdErrorCode;
import com.tencent.klevin.core.model.EventTracker;
import com.tencent.klevin.listener.AdLoadListener;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.service.report.EventReporter;

import java.io.IOException;
import java.io.InterruptedIOException;

class AdLoadCallback implements HttpCallback {
    final KlevinCore owner;

    /**
     * Start time in milliseconds, passed in by the caller; both callbacks subtract it from the
     * current time to get the latency sent with every event.
     */
    final long startTime;
    final AdRequest request;
    final AdLoadListener listener;
    final EventTracker tracker;
    final Sspservice.SspRequest sspRequest;

    AdLoadCallback(KlevinCore owner, long startTime, AdRequest r, AdLoadListener l, EventTracker t, Sspservice.SspRequest sr) {
        this.owner = owner;

        this.startTime = startTime;
        this.request = r;
        this.listener = l;
        this.tracker = t;
        this.sspRequest = sr;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        // Latency is taken before the body is read or parsed, so that work is not counted; for
        // example, a start of 1000 and a current time of 1350 report 350.
        int latency = (int) (System.currentTimeMillis() - startTime);
        try {
            ARMLog.d("KLEVINSDK_ads", "loadAD onResponse: " + response);
            ARMLog.s("KLEVINSDK_ads", "接收到广告请求");
            byte[] bytes = null;
            // A missing body leaves bytes null, so it fails the same way as a null byte array and
            // is reported with code -4.
            if (response.body() != null)
                bytes = response.body().bytes();
            if (bytes == null) {
                // Removes anything queued on the owner's handler with this request as its token,
                // so those queued items do not run after the failure has been delivered.
                owner.handler.removeCallbacksAndMessages(request);
                ARMLog.s("KLEVINSDK_ads", "loadAD failed, response.getBytesContent() == null");
                owner.notifyLoadFailed(listener, AdErrorCode.AD_REQUEST_INVALID_RESPONSE.code, AdErrorCode.AD_REQUEST_INVALID_RESPONSE.message);
                EventReporter.report(owner.getReportTag(tracker), sspRequest.requestId, "ssp_fail", -4, "response.getBytesContent() == null", "", 0, "", "error", sspRequest.position[0], latency);
                return;
            }

            // A malformed payload throws here and is handled by the generic catch below, which
            // reports code -2 with an invalid-response error.
            Sspservice.SspResponse sspResponse = Sspservice.SspResponse.parseFrom(bytes);
            if (sspResponse == null) {
                owner.handler.removeCallbacksAndMessages(request);
                ARMLog.s("KLEVINSDK_ads", "loadAD failed, response.body() == null");
                owner.notifyLoadFailed(listener, AdErrorCode.AD_REQUEST_INVALID_RESPONSE.code, AdErrorCode.AD_REQUEST_INVALID_RESPONSE.message);
                EventReporter.report(owner.getReportTag(tracker), sspRequest.requestId, "ssp_fail", -3, "response.body() == null", "", 0, "", "error", sspRequest.position[0], latency);
                return;
            }
            // A non-zero server code is mapped to a known AdErrorCode when fromCode finds one;
            // otherwise the raw code goes to the listener with a generic message. The report
            // always carries the server's own code and errMsg.
            if (sspResponse.code != 0) {
                owner.handler.removeCallbacksAndMessages(request);
                ARMLog.s("KLEVINSDK_ads", "loadAD failed adResponse.code: " + sspResponse.code);
                AdErrorCode errorCode = AdErrorCode.fromCode(sspResponse.code);
                if (errorCode != null) {
                    owner.notifyLoadFailed(listener, errorCode.code, errorCode.message);
                } else {
                    owner.notifyLoadFailed(listener, sspResponse.code, "其他错误");
                }
                EventReporter.report(owner.getReportTag(tracker), sspRequest.requestId, "ssp_fail", sspResponse.code, sspResponse.errMsg, "", 0, "", "error", sspRequest.position[0], latency);
                return;
            }

            // Success is reported before the owner processes the response; if handleSspResponse
            // throws, the catches below still notify a failure and report an ssp_fail event.
            EventReporter.report(owner.getReportTag(tracker), sspRequest.requestId, "ssp_success", 0, "", "", 0, "", "success", sspRequest.position[0], latency);
            owner.handleSspResponse(sspResponse, request, sspRequest, listener);
        } catch (InterruptedIOException ex) {
            ARMLog.s("KLEVINSDK_ads", "timeout exception");
            owner.handler.removeCallbacksAndMessages(request);
            owner.notifyLoadFailed(listener, AdErrorCode.AD_REQUEST_TIMEOUT.code, AdErrorCode.AD_REQUEST_TIMEOUT.message);
            EventReporter.report(owner.getReportTag(tracker), sspRequest.requestId, "ssp_fail", -2, ex.toString(), "", 0, "", "error", sspRequest.position[0], latency);
        } catch (Exception ex) {
            owner.handler.removeCallbacksAndMessages(request);
            ARMLog.s("KLEVINSDK_ads", "loadAD failed exception: " + ex.getMessage());
            owner.notifyLoadFailed(listener, AdErrorCode.AD_REQUEST_INVALID_RESPONSE.code, AdErrorCode.AD_REQUEST_INVALID_RESPONSE.message);
            EventReporter.report(owner.getReportTag(tracker), sspRequest.requestId, "ssp_fail", -2, ex.toString(), "", 0, "", "error", sspRequest.position[0], latency);

            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpCall call, IOException ex) {
        owner.handler.removeCallbacksAndMessages(request);
        ARMLog.s("KLEVINSDK_ads", "loadAD failed : " + ex.getMessage());
        owner.notifyLoadFailed(listener, AdErrorCode.AD_REQUEST_INVALID_RESPONSE.code, AdErrorCode.AD_REQUEST_INVALID_RESPONSE.message);
        int latency = (int) (System.currentTimeMillis() - startTime);
        EventReporter.report(owner.getReportTag(tracker), sspRequest.requestId, "ssp_fail", -1, ex.toString(), "", 0, "", "error", sspRequest.position[0], latency);
    }
}
