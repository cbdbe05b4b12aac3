/*
 * Checks how IloDomURIRoleMapper turns a record field into the customer reference of an Order and
 * back. makeModel builds an Ecore package with Customer and Order, and a resource with a mapper
 * for each table. The ORDERS mapper maps records to Order, with this role mapper on field 1, and
 * the CUSTOMERS mapper maps records to Customer. load turns a record into an object, and save
 * writes an object into a new empty record.
 */
package ilog.odm.dom.impl.resource;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.dom.impl.IloDomObjectImpl;

import java.util.Arrays;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IloDomURIRoleMapperTest {

	private EClass _customer;
	private EReference _customerRef;
	private IloDomURIRoleMapper _mapper;
	private IloDomResourceImpl _res;

	@BeforeEach
	void makeModel() {
		EcoreFactory ecore = EcoreFactory.eINSTANCE;
		EPackage pkg = ecore.createEPackage();
		pkg.setName("orders");
		pkg.setNsURI("http://example.org/orders");
		_customer = ecore.createEClass();
		_customer.setName("Customer");
		EClass order = ecore.createEClass();
		order.setName("Order");
		_customerRef = ecore.createEReference();
		_customerRef.setName("customer");
		_customerRef.setEType(_customer);
		order.getEStructuralFeatures().add(_customerRef);
		pkg.getEClassifiers().addAll(Arrays.asList(_customer, order));

		_res = new IloDomResourceImpl(pkg);
		_mapper = new IloDomURIRoleMapper();
		_mapper.setEFeature(_customerRef);
		// Field 1 of an ORDERS record holds the reference.
		_mapper.setRecordFieldIndex(1);
		IloDomClassMapper orders = new IloDomClassMapper(order, 0);
		orders.getRoleMappers().add(_mapper);
		_res.getMappersByTable().put("ORDERS", orders);
		_res.getMappersByTable().put("CUSTOMERS", new IloDomClassMapper(_customer, 0));
	}

	private IloDomRecord save(IloDomObjectImpl obj) {
		IloDomRecord record = new IloDomRecord(null, null);
		_res.save(obj, record);
		return record;
	}

	@Test
	void aLoadedTargetIsReferencedAndSavedAsItsKey() {
		// The key holds a slash and a hash, yet its string form still finds the loaded customer.
		IloDomObjectImpl customer = _res.load("CUSTOMERS", new IloDomRecord("c/1#x"));
		IloDomObjectImpl order = _res.load("ORDERS", new IloDomRecord("o1", customer.getObjectKey().toString()));
		assertSame(customer, order.eGet(_customerRef));
		assertEquals(Arrays.asList("o1", customer.getObjectKey().toString()), save(order).getValues());
	}

	@Test
	void anUnloadedTargetIsOneSharedProxyWrittenBackAsItsURI() {
		// c9 is never loaded, so both orders get one proxy of class Customer whose key part 1 is
		// c9.
		IloDomObjectImpl first = _res.load("ORDERS", new IloDomRecord("o1", "CUSTOMERS/c9"));
		IloDomObjectImpl second = _res.load("ORDERS", new IloDomRecord("o2", "CUSTOMERS/c9"));
		IloDomObjectImpl proxy = (IloDomObjectImpl) first.eGet(_customerRef, false);
		assertTrue(proxy.eIsProxy());
		assertSame(_customer, proxy.eClass());
		assertEquals("c9", proxy.getObjectKey().get(1));
		assertSame(proxy, second.eGet(_customerRef, false));

		Object written = save(first).getValues().get(1);
		// The proxy is written as its full URI, and reading that URI back gives the same proxy.
		assertEquals("odme:dom#CUSTOMERS/c9", written);
		IloDomObjectImpl third = _res.load("ORDERS", new IloDomRecord("o3", written));
		assertSame(proxy, third.eGet(_customerRef, false));
	}

	@Test
	void everyReferenceReadsBackAfterTwoCyclesWithTwoResourcesOnOneModel() {
		Object[] fields = { "CUSTOMERS/c9", "CUSTOMERS/c1" };
		for (int cycle = 0; cycle < 2; cycle++) {
			IloDomResourceImpl res = _res;
			// Each cycle loads into the previous resource and saves through a new one on the same
			// package that shares the mappers.
			_res = new IloDomResourceImpl(_customer.getEPackage());
			_res.getMappersByTable().putAll(res.getMappersByTable());
			IloDomObjectImpl unloaded = res.load("ORDERS", new IloDomRecord("o1", fields[0]));
			// o2 is loaded before its customer, yet it resolves to that customer once c1 is
			// loaded.
			IloDomObjectImpl late = res.load("ORDERS", new IloDomRecord("o2", fields[1]));
			IloDomObjectImpl customer = res.load("CUSTOMERS", new IloDomRecord("c1"));
			assertSame(customer, late.eGet(_customerRef));
			fields = new Object[] { save(unloaded).getValues().get(1), save(late).getValues().get(1) };
			// In both cycles, the unloaded target keeps its URI form and the loaded one is written
			// as a plain table path.
			assertEquals(Arrays.asList("odme:dom#CUSTOMERS/c9", "CUSTOMERS/c1"), Arrays.asList(fields));
		}
	}

	@Test
	void aNullFieldUnsetsTheReference() {
		IloDomObjectImpl order = _res.load("ORDERS", new IloDomRecord("o1", "CUSTOMERS/c1"));
		assertTrue(order.eIsSet(_customerRef));
		// Mapping a record whose field is null straight through the mapper unsets the reference,
		// and save then writes null.
		_mapper.toObjectModel(_res, order, new IloDomRecord("o1", null));
		assertFalse(order.eIsSet(_customerRef));
		assertNull(save(order).getValues().get(1));
	}
}
