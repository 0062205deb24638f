package com.quadarix.core;

/**
 * Sorts HTTP status codes into their classes (1xx information, 2xx success, 3xx redirection, 4xx
 * client error, 5xx server error).
 */
final class HttpStatusHelper {

    private HttpStatusHelper() {
    }

    static HttpStatusClass getStatusClass(int statusCode) {
        switch (statusCode / 100) {
            case 1:
                return HttpStatusClass.INFORMATION;
            case 2:
                return HttpStatusClass.SUCCESS;
            case 3:
                return HttpStatusClass.REDIRECTION;
            case 4:
                return HttpStatusClass.CLIENT_ERROR;
            case 5:
                return HttpStatusClass.SERVER_ERROR;
            default:
                return HttpStatusClass.UNKNOWN;
        }
    }

    static boolean isSuccess(int statusCode) {
        return getStatusClass(statusCode) == HttpStatusClass.SUCCESS;
    }
}
