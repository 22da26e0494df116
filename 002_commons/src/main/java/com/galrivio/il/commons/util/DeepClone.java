/*
 * Every caller enters through deepClone, which starts a fresh identity map; copy then dispatches
 * on the runtime type, and each branch stores its copy in that map before copying any child, so
 * cycles end and an object shared inside the graph stays shared in the copy.
 */
package com.galrivio.il.commons.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.objenesis.SpringObjenesis;

/**
 * Deep copy of an object graph: the copy shares no mutable object with the original. Objects of
 * the application are copied field by field (without calling a constructor), maps, collections and
 * arrays element by element, and an object reached twice is copied once. Immutable values
 * (strings, numbers, enums, java.time values) are shared. Maps and collections of the JDK that
 * cannot be created empty (immutable or empty views) are copied into modifiable ones.
 */
public final class DeepClone {

	/**
	 * Objenesis makes an instance without running a constructor, so copyFields works for classes
	 * with no usable constructor and sets off no constructor side effects.
	 */
	private static final SpringObjenesis OBJENESIS = new SpringObjenesis();

	private DeepClone() {
	}

	public static Object deepClone(Object object) {
		// IdentityHashMap compares by reference: two equal but distinct objects get two copies,
		// while one object reached twice maps to a single copy.
		return copy(object, new IdentityHashMap<>());
	}

	private static Object copy(Object object, Map<Object, Object> copies) {
		// Null and immutable values come back as they are and are never put in the map.
		if (object == null || isImmutable(object.getClass())) {
			return object;
		}
		// A hit can be an ancestor whose copy is still being filled; returning it is what closes a
		// cycle.
		Object done = copies.get(object);
		if (done != null) {
			return done;
		}
		Class<?> type = object.getClass();
		if (type.isArray()) {
			return copyArray(object, copies);
		}
		if (object instanceof Map) {
			return copyMap((Map<?, ?>) object, copies);
		}
		if (object instanceof Collection) {
			return copyCollection((Collection<?>) object, copies);
		}
		// A bare Object has no fields, so a new one is enough and keeps the copy's identity apart
		// from the original's.
		if (type == Object.class) {
			return remember(object, new Object(), copies);
		}
		if (object instanceof Date) {
			return remember(object, ((Date) object).clone(), copies);
		}
		if (object instanceof AtomicLong) {
			return remember(object, new AtomicLong(((AtomicLong) object).get()), copies);
		}
		if (object instanceof AtomicInteger) {
			return remember(object, new AtomicInteger(((AtomicInteger) object).get()), copies);
		}
		if (object instanceof AtomicBoolean) {
			return remember(object, new AtomicBoolean(((AtomicBoolean) object).get()), copies);
		}
		if (isJdk(type) || type.isSynthetic() || type.isHidden()) {
			// JDK internals cannot be reached by reflection; those that are serializable are copied
			// through serialization, the others (such as lambdas) are shared.
			return object instanceof Serializable ? remember(object, serialCopy(object), copies) : object;
		}
		return copyFields(object, copies);
	}

	private static boolean isImmutable(Class<?> type) {
		// Since && binds tighter than ||, the Number test means a JDK Number outside
		// java.util.concurrent: Integer passes, AtomicLong fails and is copied above, and an
		// application Number subclass goes to copyFields.
		return type == String.class || Number.class.isAssignableFrom(type) && isJdk(type)
				&& !type.getName().startsWith("java.util.concurrent") || type == Boolean.class
				|| type == Character.class || type.isEnum() || Enum.class.isAssignableFrom(type)
				|| type == Class.class || type == UUID.class || type == BigDecimal.class || type == BigInteger.class
				|| type.getName().startsWith("java.time.");
	}

	private static boolean isJdk(Class<?> type) {
		String name = type.getName();
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.")
				|| name.startsWith("sun.");
	}

	private static Object remember(Object original, Object copy, Map<Object, Object> copies) {
		copies.put(original, copy);
		return copy;
	}

	private static Object copyArray(Object array, Map<Object, Object> copies) {
		int length = Array.getLength(array);
		Object copy = Array.newInstance(array.getClass().getComponentType(), length);
		// Registered before the elements are copied, so an array that holds itself gets its own
		// copy back; primitive arrays are copied in bulk.
		copies.put(array, copy);
		if (array.getClass().getComponentType().isPrimitive()) {
			System.arraycopy(array, 0, copy, 0, length);
		} else {
			for (int i = 0; i < length; i++) {
				Array.set(copy, i, copy(Array.get(array, i), copies));
			}
		}
		return copy;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object copyMap(Map<?, ?> map, Map<Object, Object> copies) {
		Map copy;
		if (map instanceof EnumMap) {
			// The EnumMap copy constructor keeps the key type even for an empty map; clear then
			// drops the shallow entries so the loop refills them with deep copies.
			copy = new EnumMap((EnumMap) map);
			copy.clear();
		} else if (map instanceof SortedMap) {
			// The comparator is kept, so the copy sorts like the source; a null comparator means
			// natural ordering.
			copy = new TreeMap(((SortedMap) map).comparator());
		} else {
			// A HashMap, for example, comes back as a HashMap through its public constructor,
			// while a map with no such constructor becomes a LinkedHashMap.
			copy = (Map) newEmpty(map.getClass(), LinkedHashMap::new);
		}
		copies.put(map, copy);
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			// Keys are deep-copied too, and entries are added in the source's iteration order.
			copy.put(copy(entry.getKey(), copies), copy(entry.getValue(), copies));
		}
		return copy;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object copyCollection(Collection<?> collection, Map<Object, Object> copies) {
		Collection copy;
		if (collection instanceof SortedSet) {
			copy = new TreeSet(((SortedSet) collection).comparator());
		} else if (collection instanceof EnumSet) {
			// As with EnumMap, copyOf keeps the element type even when the set is empty, and clear
			// empties it for the loop.
			copy = EnumSet.copyOf((EnumSet) collection);
			copy.clear();
		} else if (collection instanceof Set) {
			copy = (Collection) newEmpty(collection.getClass(), LinkedHashSet::new);
		} else if (collection instanceof List) {
			copy = (Collection) newEmpty(collection.getClass(), ArrayList::new);
		} else {
			copy = (Collection) newEmpty(collection.getClass(), ArrayList::new);
		}
		copies.put(collection, copy);
		for (Object element : collection) {
			copy.add(copy(element, copies));
		}
		return copy;
	}

	/**
	 * A new empty instance of the class through its public no-argument constructor, or the
	 * fallback when it has none.
	 */
	private static Object newEmpty(Class<?> type, java.util.function.Supplier<Object> fallback) {
		try {
			// getConstructor finds only public constructors; a missing one, a failing one or a
			// SecurityException all fall back.
			return type.getConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			return fallback.get();
		}
	}

	private static Object copyFields(Object object, Map<Object, Object> copies) {
		Object copy = OBJENESIS.newInstance(object.getClass());
		// Registered before any field is set, so a field pointing back to this object gets the
		// copy.
		copies.put(object, copy);
		// Walking up the superclasses picks up the inherited private fields that getDeclaredFields
		// leaves out for a subclass.
		for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				// Static fields belong to the class, which both objects share.
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					// setAccessible throws a RuntimeException for a class in a closed module; it
					// is wrapped with the field and its declaring class.
					field.setAccessible(true);
					field.set(copy, copy(field.get(object), copies));
				} catch (IllegalAccessException | RuntimeException e) {
					throw new IllegalStateException("Cannot copy field " + field + " of " + type.getName(), e);
				}
			}
		}
		return copy;
	}

	private static Object serialCopy(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				// Closing the stream before toByteArray makes sure every buffered byte has been
				// written out.
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			// A nested value that is not serializable surfaces here, as an IOException.
			throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
		}
	}
}
