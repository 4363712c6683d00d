/*
 * Chooses between Gson and Simple XML conversion per Retrofit method by reading the Json and Xml
 * markers on it. The XML side is built on ApiManager.BomAvoidPersister, so a leading byte order
 * mark is stripped before parsing.
 */
package norsavio.baedaltong.season2.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Convert response body type according to annotation.<br>
 * If converter fails to detect converter type, use default xml(simple) converter.
 */
public class XmlOrJsonConverterFactory extends Converter.Factory {
    /**
     * Both factories are built once per instance and reused for every method.
     */
    final Converter.Factory xmlConverterFactory = SimpleXmlConverterFactory.create(new ApiManager.BomAvoidPersister());
    final Converter.Factory jsonConverterFactory = GsonConverterFactory.create();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The first marker found in annotation order wins, so a method carrying both uses
        // whichever comes first in the array.
        for (Annotation annotation : annotations) {
            if (annotation.annotationType().equals(Json.class)) {
                return jsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
            } else if (annotation.annotationType().equals(Xml.class)) {
                return xmlConverterFactory.responseBodyConverter(type, annotations, retrofit);
            }
        }

        return xmlConverterFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only method annotations are checked here, so a marker on a parameter has no effect on
        // request body conversion.
        for (Annotation annotation : methodAnnotations) {
            if (annotation.annotationType().equals(Json.class)) {
                return jsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            } else if (annotation.annotationType().equals(Xml.class)) {
                return xmlConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }
        }

        return xmlConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
