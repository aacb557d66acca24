package com.zalvedex.oneheartb.http.factory;

import c.ad;

import e.e_2;
import e.n;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class NullOnEmptyConverterFactory extends e_2.a_2 {
    @Override
    public e_2<ad, ?> responseBodyConverter(Type type, Annotation[] annotations, n retrofit) {
        // The delegate is looked up once for each type. When the body's b() is 0, null is returned
        // and the delegate never sees the body.
        final e_2<ad, ?> delegate = retrofit.a(this, type, annotations);
        return new e_2<ad, Object>() {
            @Override
            public Object a(ad body) throws IOException {
                if (body.b() == 0) return null;
                return delegate.a(body);
            }
        };
    }
}
