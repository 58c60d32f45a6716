// Stand-in for the app's backend server: hospitals, departments and doctors (actions 0006, 0007,
// 0008). 0006 ty 1 lists a province's hospitals (<provid>; yydj = province id + city id + level
// code), ty 2 a hospital's introduction; 0007 ty 1 lists a hospital's departments (kslb =
// first-level code + sub code of DepartmentClass.xml), ty 2 a department's introduction; 0008
// ty 1 lists a department's doctors paged by snum/mrow with <count> (ystb = the department's sub
// code + the position code of DoctorPosition.xml; yspl = the doctor's comments; yspj = the rating,
// left out for a doctor who has none), ty 2 a doctor's introduction. Data: hospitals.tsv,
// departments.tsv, doctors.tsv.
package stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

final class Hospitals {
    record Hospital(String id, String province, String city, String level, String name, String feature,
            String address, String tel, String consult, String booking, String notice, String x, String y,
            String intro) {
    }

    record Department(String id, String hospital, String kslb, String intro) {
    }

    /** schedule: slots "date,time,price" separated by ";". */
    record Doctor(String id, String department, String position, String name, String speciality,
            String schedule, String notice, String rating, String intro) {
    }

    private final List<Hospital> hospitals = new ArrayList<>();
    private final List<Department> departments = new ArrayList<>();
    private final List<Doctor> doctors = new ArrayList<>();
    private final Comments comments;

    Hospitals(File dataDir, Comments comments) {
        this.comments = comments;
        for (String[] h : Tsv.read(dataDir, "hospitals.tsv")) {
            hospitals.add(new Hospital(h[0], h[1], h[2], h[3], h[4], h[5], h[6], h[7], h[8], h[9], h[10], h[11],
                    h[12], h[13]));
        }
        for (String[] d : Tsv.read(dataDir, "departments.tsv")) {
            departments.add(new Department(d[0], d[1], d[2], d[3]));
        }
        for (String[] d : Tsv.read(dataDir, "doctors.tsv")) {
            doctors.add(new Doctor(d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7], d[8]));
        }
    }

    String handle(Req q) {
        return switch (q.ac + "/" + q.get("ty")) {
            case "0006/1" -> hospitalList(q);
            case "0006/2" -> intro(hospitals, h -> h.id().equals(q.get("yyid")), "xxjs", Hospital::intro, "-20011");
            case "0007/1" -> departmentList(q);
            case "0007/2" ->
                intro(departments, d -> d.id().equals(q.get("ksid")), "ksjs", Department::intro, "-20012");
            case "0008/1" -> doctorList(q);
            case "0008/2" -> intro(doctors, d -> d.id().equals(q.get("ysid")), "ysjs", Doctor::intro, "-20013");
            default -> Reply.fail("1004");
        };
    }

    private String hospitalList(Req q) {
        List<Hospital> list = select(hospitals, h -> h.province().equals(q.get("provid")));
        if (list.isEmpty()) {
            return Reply.fail("-20011");
        }
        Reply r = new Reply();
        for (Hospital h : list) {
            r.open("info").el("yyid", h.id()).el("yymc", h.name())
                    .el("yydj", h.province() + h.city() + h.level()).el("yyts", h.feature())
                    .el("yydz", h.address()).el("yyzj", h.tel()).el("yyzx", h.consult())
                    .el("yyyy", h.booking()).el("yytg", h.notice()).el("x", h.x()).el("y", h.y()).close("info");
        }
        return r.ok();
    }

    private String departmentList(Req q) {
        List<Department> list = select(departments, d -> d.hospital().equals(q.get("yyid")));
        if (list.isEmpty()) {
            return Reply.fail("-20012");
        }
        Reply r = new Reply();
        for (Department d : list) {
            r.open("ks").el("ksid", d.id()).el("kslb", d.kslb()).close("ks");
        }
        return r.ok();
    }

    private String doctorList(Req q) {
        List<Department> department = select(departments, d -> d.id().equals(q.get("ksid")));
        if (department.isEmpty()) {
            return Reply.fail("-20013");
        }
        String sub = department.get(0).kslb().substring(3, 7);
        List<Doctor> list = select(doctors, d -> d.department().equals(q.get("ksid")));
        Reply r = new Reply().el("count", list.size());
        for (Doctor d : q.page(list)) {
            r.open("info").el("ysid", d.id()).el("ystb", sub + d.position()).el("ysmc", d.name())
                    .el("yssc", d.speciality());
            for (String slot : d.schedule().isEmpty() ? new String[0] : d.schedule().split(";")) {
                String[] s = slot.split(",", -1);
                r.open("yscz").el("date", s[0]).el("time", s[1]).el("price", s[2]).close("yscz");
            }
            r.el("ystz", d.notice()).el("yspl", comments.count("2", d.id()));
            if (!d.rating().isEmpty()) {
                r.el("yspj", d.rating());
            }
            r.close("info");
        }
        return r.ok();
    }

    /** The introduction of the first matching row as <info><tag>..</tag></info>. */
    private static <T> String intro(List<T> all, Predicate<T> which, String tag, Function<T, String> text,
            String missing) {
        List<T> found = select(all, which);
        return found.isEmpty() ? Reply.fail(missing)
                : new Reply().open("info").el(tag, text.apply(found.get(0))).close("info").ok();
    }

    private static <T> List<T> select(List<T> all, Predicate<T> which) {
        return all.stream().filter(which).toList();
    }
}
